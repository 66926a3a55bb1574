-- The main database's tables that the time clock uses.
CREATE TABLE IF NOT EXISTS employee (
  employeeCode VARCHAR(20) NOT NULL PRIMARY KEY,
  IDNo VARCHAR(20),
  name VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS employeefingerprint (
  id INT AUTO_INCREMENT PRIMARY KEY,
  employeeCode VARCHAR(20) NOT NULL,
  fingerPrint MEDIUMBLOB,
  FOREIGN KEY (employeeCode) REFERENCES employee (employeeCode)
);

-- status 'A' is active
CREATE TABLE IF NOT EXISTS user (
  userName VARCHAR(50) NOT NULL PRIMARY KEY,
  password VARCHAR(50),
  status CHAR(1) NOT NULL DEFAULT 'A'
);

CREATE TABLE IF NOT EXISTS dtr (
  id INT AUTO_INCREMENT PRIMARY KEY,
  date DATETIME,
  idNo VARCHAR(20),
  type VARCHAR(10),
  branchCode SMALLINT
);
